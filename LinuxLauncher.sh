#!/bin/sh
java -Djava.library.path=/usr/lib/jni -cp 'DZ2_lib/*' net.zallevel.dangerzone.client.Start "$@"
