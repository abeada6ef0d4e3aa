package org.galdafen.dangerzonegame.multidz;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MultiDZ extends JFrame{
	
	private static String version = "0.1";
	private static String titleName = "DZ2 Launcher V" + version;
	
	private static final long serialVersionUID  = -2641347591386329895L;
	
	public MultiDZ(){
		setTitle(titleName);
		setSize(640,480);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		setLayout(new FlowLayout());
		
		JLabel dztext = new JLabel(titleName);
		add(dztext);
		
		JButton start = new JButton("Start DZ2!");
		start.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
	        	new Thread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	try {
							runlatestdz();
						} catch (Exception e) {
							e.printStackTrace();
						}
	        	    }
	        	}).start();
	        	dispose();
			}
		});
		add(start);
		
		JButton downloadLatest = new JButton("Download DZ2");
		downloadLatest.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
	        	new Thread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	try {
							downloadlatestdz();
						} catch (Exception e) {
							e.printStackTrace();
						}
	        	    }
	        	}).start();
	        	
			}
		});
		add(downloadLatest);
		
		JButton deleteDefaultWorld = new JButton("Delete Default World (FOREVER)");
		deleteDefaultWorld.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e){
	        	new Thread(new Runnable() {
	        	    @Override
	        	    public void run() {
	        	    	try {
							deleteworld();
						} catch (Exception e) {
							e.printStackTrace();
						}
	        	    }
	        	}).start();
			}
		});
		add(deleteDefaultWorld);
	}
    /**
     * Returns the path the file was saved under; a status other than OK throws.
     */
    private static String downloadFile(String fileURL, String saveDir, String fileName) throws Exception {
        URL url = new URL(fileURL);
        System.out.println(url.toString());
        
        // Open a connection to the URL
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        
        // Set a User-Agent to simulate a browser request
        httpConn.setRequestProperty("User-Agent", 
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        
        // Check the server's response code
        int responseCode = httpConn.getResponseCode();
        
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // Retrieve the file name from the Content-Disposition header if provided
            String disposition = httpConn.getHeaderField("Content-Disposition");
            if (disposition != null && disposition.contains("filename=")) {
                fileName = disposition.split("filename=")[1].replace("\"", "");
            }
            
            Path saveRoot = Paths.get(saveDir).toAbsolutePath().normalize();
            Path outputPath = Paths.get(saveDir, fileName);
            Path resolvedOutput = outputPath.toAbsolutePath().normalize();
            if (!resolvedOutput.startsWith(saveRoot) || resolvedOutput.equals(saveRoot)) {
                httpConn.disconnect();
                throw new IOException("Invalid file name: " + fileName);
            }
            
            // Use try-with-resources to ensure the InputStream is closed automatically
            try (InputStream inputStream = httpConn.getInputStream()) {
                // Write the file to disk using Files.copy; this replaces the file if it exists.
                Files.copy(inputStream, outputPath, StandardCopyOption.REPLACE_EXISTING);
            }
        } else {
            System.out.println("Server returned non-OK code: " + responseCode);
            if (responseCode >= 400){
            	try (InputStream inputStream = httpConn.getErrorStream()) {
            		if (inputStream != null)
            			System.out.println(new String(inputStream.readAllBytes()));
            	}
            }
        }
        
        httpConn.disconnect();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new IOException("Server returned non-OK code: " + responseCode);
        }
        return Paths.get(saveDir, fileName).toString();
    }
	private void runlatestdz(){
		
		if (System.getProperty("os.name").contains("Windows")){
			ProcessBuilder processBuilder = new ProcessBuilder("cmd.exe", "/c", "WindowsLauncher.bat");
			// The game's errors come through the same pipe, which is read to the end below.
			processBuilder.redirectErrorStream(true);
			try {
				Process process = processBuilder.start();

		        // read the command output:
		        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
		        String line;
		        while ((line = reader.readLine()) != null) {
		            System.out.println(line);
		        }
		        }
		        
		        int exitCode = process.waitFor();
		        System.out.println("\n" + exitCode);
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
		}else{
			// Run through bash: unzip() does not keep the script's executable bit.
			ProcessBuilder processBuilder = new ProcessBuilder("/bin/bash", "LinuxLauncher.sh");
			processBuilder.redirectErrorStream(true);
			try {
				Process process = processBuilder.start();

		        // read the command output:
		        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
		        String line;
		        while ((line = reader.readLine()) != null) {
		            System.out.println(line);
		        }
		        }
		        
		        int exitCode = process.waitFor();
		        System.out.println("\n" + exitCode);
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	private void downloadlatestdz(){
		File dzlibfolder = new File("DZ2_lib/");
		File dztoybox = new File("ToyBox.sand");
		File dzsettings = new File("Settings.sand");
		File dzwinlaunch = new File("WindowsLauncher.bat");
		File dzlinlaunch = new File("LinuxLauncher.sh");
		File dzreadme = new File("README.TXT");
		
		if (dzlibfolder.exists()){
			deleteFolder(dzlibfolder);
		}
		if (dztoybox.exists()){
			dztoybox.delete();
		}
		if (dzsettings.exists()){
			dzsettings.delete();
		}
		if (dzwinlaunch.exists()){
			dzwinlaunch.delete();
		}
		if (dzlinlaunch.exists()){
			dzlinlaunch.delete();
		}
		if (dzreadme.exists()){
			dzreadme.delete();
		}
		
		// The system property dz2.download points the download elsewhere (e.g. a stand-in on this machine).
		String dangerzone = System.getProperty("dz2.download", "https://downloads.example/htdocs/Latest.zip");
		String save = "Latest.zip";
		try {
			File savef = new File(downloadFile(dangerzone, ".", save));
			if (savef.exists()){
				unzip(savef.getPath(), ".");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void deleteworld(){
		File dzdefworld = new File("level/");
		if (dzdefworld.exists()){
			deleteFolder(dzdefworld);
		}else{
			SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, "You don't have a default world to delete!","OUCH!",JOptionPane.ERROR_MESSAGE));
		}
	}
	// File.delete() leaves a folder that holds files, so what it holds goes first.
	private static void deleteFolder(File folder){
		File[] files = folder.listFiles();
		if (files != null){
			for (File file : files){
				deleteFolder(file);
			}
		}
		folder.delete();
	}
	public static void unzip(String zipFilePath, String destDirectory) throws IOException {
        Path destDirPath = Paths.get(destDirectory);

        // Create the destination directory if it doesn't exist
        if (!Files.exists(destDirPath)) {
            Files.createDirectories(destDirPath);
        }

        Path destRoot = destDirPath.toAbsolutePath().normalize();

        try (ZipInputStream zipIn = new ZipInputStream(Files.newInputStream(Paths.get(zipFilePath)))) {
            ZipEntry entry = zipIn.getNextEntry();

            // Loop through all entries in the ZIP file
            while (entry != null) {
                Path outPath = destDirPath.resolve(entry.getName()).normalize();

                // Skip entries that would land outside the destination directory
                if (!outPath.toAbsolutePath().normalize().startsWith(destRoot)) {
                    zipIn.closeEntry();
                    entry = zipIn.getNextEntry();
                    continue;
                }

                // If the entry is a directory, create it
                if (entry.isDirectory()) {
                    Files.createDirectories(outPath);
                } else {
                    // Extract the file
                    extractFile(zipIn, outPath);
                }

                // Close the current entry and move to the next one
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
        }
    }

    private static void extractFile(ZipInputStream zipIn, Path outPath) throws IOException {
        // Ensure that the parent directories exist
        Path parent = outPath.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }

        try (BufferedOutputStream bos = new BufferedOutputStream(Files.newOutputStream(outPath))) {
            byte[] buffer = new byte[4096]; // Buffer size for reading
            int bytesRead;

            // Write bytes from the zip input stream to the file output stream
            while ((bytesRead = zipIn.read(buffer)) != -1) {
                bos.write(buffer, 0, bytesRead);
            }
        }
    }
	public static void main(String[] args){
		SwingUtilities.invokeLater(() -> {
			MultiDZ mdz = new MultiDZ();
			mdz.setVisible(true);
		});
	}
}
