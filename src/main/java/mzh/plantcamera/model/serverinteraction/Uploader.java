/*
 * Sends photos and a per-photo XML property list to a server as one multipart/form-data POST and
 * returns a numeric status. upLoadForm first collects, for each PhotoInfo, its File, its file name
 * and an XML part, and sums the file sizes for progress. It then writes the LoginEmail and Source
 * text parts. Next, for each photo, it writes the file part followed by its XML part, and finally
 * the closing boundary. It returns 50001 only when the server answers HTTP 200 with a body
 * containing "success"; every other path returns 50002. All parts share the boundary field.
 */
package mzh.plantcamera.model.serverinteraction;

import com.dd.plist.NSDictionary;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mzh.plantcamera.model.entity.PhotoInfo;

public class Uploader {
    private static final String ENTER = "\r\n";
    String end = "\r\n";
    String twoHyphens = "--";
    String boundary = "******";

    public Integer upLoadForm(String username, String urlServer, List<PhotoInfo> photoInfoList, AsyncProgressListener progressListener) {
        // A null URL or list returns 50002 before any file or connection is touched.
        if (urlServer == null | photoInfoList == null)
            return 50002;
        List<File> files;
        List<String> fileNames;
        List<Map<String, String>> maps;
        files = new ArrayList<>();
        maps = new ArrayList<>(photoInfoList.size());
        fileNames = new ArrayList<>();
        long totalSize = 0;
        for (int i = 0; i < photoInfoList.size(); i++) {
            files.add(new File(photoInfoList.get(i).getPhotoPath()));
            Map<String, String> temp = new HashMap<>();
            String fileName = files.get(i).getName();
            // Drops the last four characters, so "IMG_01.jpg" gives "IMG_01.xml"; a name shorter
            // than four characters throws here, outside the try.
            fileName = fileName.substring(0, fileName.length() - 4) + ".xml";
            temp.put(fileName, preparePlist(photoInfoList.get(i)));
            maps.add(temp);
            fileNames.add(files.get(i).getName());
            // totalSize covers all files, so the reported percentage spans the whole batch rather
            // than restarting per photo.
            totalSize += files.get(i).length();
        }
        try {
            // If setUrlConnection returned null, the getOutputStream call throws and the catch
            // returns 50002.
            HttpURLConnection conn = setUrlConnection(urlServer);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            writeString(dos, "LoginEmail", username);
            writeString(dos, "Source", "2");
            long progress = 0;
            for (int i = 0; i < files.size(); i++) {
                // progress carries across files; with two 1000-byte files, the first ends at 1000
                // bytes, which is 50 percent.
                progress = outputFileData(dos, fileNames.get(i), files.get(i), progress, totalSize, progressListener);
                writeplist(dos, maps.get(i));
            }
            // The closing delimiter "--******--" ends the body and must come after every part.
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();
            dos.close();

            // getResponseCode sends the request and blocks until the status line arrives.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                String result = getStringFromInputStream(is);
                if (result.contains("success"))
                    return 50001;
                else {
                    return 50002;
                }
            } else {
                return 50002;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 50002;
        }
    }


    /**
     * Reads the whole body into memory and decodes it with the platform default charset.
     */
    private static String getStringFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        is.close();
        String s = outputStream.toString();
        outputStream.close();
        return s;
    }

    private HttpURLConnection setUrlConnection(String urlServer) {
        try {
            URL url = new URL(urlServer);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Only a 3-second connect timeout is set; reading the response uses the connection's
            // default.
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            return conn;
        } catch (Exception e) {
            return null;
        }
    }

    private long outputFileData(DataOutputStream dos, String fileName, File file, long progress, long totalSize, AsyncProgressListener progressListener) throws IOException {
        // Part header: delimiter, a Content-Disposition naming the field imageName and the file,
        // then a blank line before the raw bytes.
        dos.writeBytes(twoHyphens + boundary + end);
        dos.writeBytes("Content-Disposition: form-data; name=\"imageName\"; filename=\"" + fileName + "\"" + end);
        dos.writeBytes(end);
        FileInputStream fis = new FileInputStream(file);
        /*设定每次写入1024bytes*/
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        int length;
        try {
            /*从文件读取数据至缓冲区*/
            while ((length = fis.read(buffer)) != -1) {
                /*将资料写入DataOutputStream中*/
                dos.write(buffer, 0, length);
                progress += length;
                // Percent of cumulative bytes: 512 of 2048 gives 25.
                int percent = (int) (progress * 100 / totalSize);
                progressListener.updateProgress(percent);
            }
        } finally {
            fis.close();
        }
        dos.writeBytes(end);
        return progress;
    }

    /**
     * Every value is stored as a string; chineseDate and time both come from getTime, and
     * normalDate comes from getYear.
     */
    private String preparePlist(PhotoInfo photoInfo) {
        NSDictionary root = new NSDictionary();
        root.put("altitude", String.valueOf(photoInfo.getAltitude()));
        root.put("chineseDate", String.valueOf(photoInfo.getTime()));
        root.put("latitude", String.valueOf(photoInfo.getLatitude()));
        root.put("longitude", String.valueOf(photoInfo.getLongitude()));
        root.put("name", photoInfo.getPlantName());
        root.put("normalDate", String.valueOf(photoInfo.getYear()));
        root.put("phenomenon", photoInfo.getPhenomenon());
        root.put("time", photoInfo.getTime());
        root.put("weather", photoInfo.getRainfall());
        root.put("wind", photoInfo.getWind());
        return root.toXMLPropertyList();
    }

    // 写本文参数
    public void writeString(DataOutputStream dos, String name, String value) {
        try {
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"" + end);
            dos.writeBytes(end);
            dos.writeBytes(value);
            dos.writeBytes(end);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each map holds one file-name-to-XML entry; the XML is written as UTF-8 bytes, whereas
     * writeBytes keeps only the low byte of each character of the headers.
     */
    public void writeplist(DataOutputStream dos, Map<String, String> map) {
        try {
            for (Iterator<String> it = map.keySet().iterator(); it.hasNext(); ) {
                String key = it.next();
                dos.writeBytes(twoHyphens + boundary + end);
                dos.writeBytes("Content-Disposition: form-data; name=\"xmlName\"; filename=\"" + key + "\"" + end);
                dos.writeBytes("Content-Type: text/xml" + end);
                dos.writeBytes(end);
                dos.write(map.get(key).getBytes("UTF-8"));
                dos.writeBytes(end);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the cumulative batch percentage, from 0 to 100, on the upload thread.
     */
    interface AsyncProgressListener {
        void updateProgress(int progress);
    }
}
