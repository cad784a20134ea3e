/*
 * Downloads the file at updateInfo's "url" entry into a "download" folder on external storage,
 * naming it from the "name" entry, and does nothing when storage is not mounted. It shares state
 * with the UpdateManager it is given: it sets savePath and progress, checks cancelled between
 * chunks, and reports through handler with message 1 after each read, 2 at end of stream and 3 on
 * an I/O error. The progress dialog is then dismissed.
 */
package com.branevia.masterchefpad.base;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** 
 * @ClassName: DownloadThread 
 * @Description: 下载新版本 
 */  
class DownloadThread extends Thread {
	DownloadThread(UpdateManager task){
		this.task = task;
	}
	
	final UpdateManager task;
    @Override  
    public void run() {
        // These are declared outside the try so finally can close whichever stream was opened; a
        // non-null fos also tells the IOException handler that the file was created.
        InputStream is = null;
        FileOutputStream fos = null;
        try {  
            // 判断SD卡是否存在，并且是否具有读写权限  
            if (Environment.getExternalStorageState()  
                    .equals(Environment.MEDIA_MOUNTED)) {  
                // 获得存储卡的路径  
                String sdpath = Environment.getExternalStorageDirectory() + "/";
                task.savePath = sdpath + "download";
                URL url = new URL(task.updateInfo.get("url"));
                        
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
                conn.connect();  
                // 获取文件大小  
                int length = conn.getContentLength();  
                // 创建输入流  
                is = conn.getInputStream();  
  
                File file = new File(task.savePath);  
                // 判断文件目录是否存在  
                if (!file.exists()) {
                    file.mkdir();  
                }  
                File apkFile = new File(task.savePath, task.updateInfo.get("name"));  
                // The separator suffix stops a sibling such as download2 from passing the prefix
                // test; a name like ../x.apk resolves outside the folder and ends in message 3.
                if (!apkFile.getCanonicalPath().startsWith(
                        file.getCanonicalPath() + File.separator)) {
                    is.close();
                    throw new IOException("File name outside download folder");
                }
                fos = new FileOutputStream(apkFile);  
                int count = 0;  
                // 缓存  
                byte buf[] = new byte[1024];  
                // 写入到文件中  
                do {  
                    // read gives up to 1024 bytes, or -1 at the end; cancelled is checked only
                    // after a write, so a cancelled run sends no message 2.
                    int numread = is.read(buf);  
                    // The float cast keeps the ratio from truncating to 0: 512000 of 1024000 bytes
                    // gives 0.5, so progress becomes 50.
                    count += numread;  
                    // 计算进度条位置  
                    task.progress = (int) (((float) count / length) * 100);
                    // 更新进度  
                    task.handler.sendEmptyMessage(1);  
                    if (numread <= 0) {  
                        // 下载完成  
                        task.handler.sendEmptyMessage(2);  
                        break;  
                    }  
                    // 写入文件  
                    fos.write(buf, 0, numread);  
                } while (!task.cancelled);// 点击取消就停止下载.  
                  
                fos.close();  
                is.close();  
            }  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
            // A failed download leaves no partial file, and the user is told
            if (fos != null) {
                new File(task.savePath, task.updateInfo.get("name")).delete();
            }
            task.handler.sendEmptyMessage(3);
        } finally {
            // A failed read or write still closes both streams
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }  
        // 取消下载对话框显示  
        task.progressDialog.dismiss();  
    } 
}
