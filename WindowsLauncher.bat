java -cp "DZ2_lib/*" net.zallevel.dangerzone.client.Start %*
