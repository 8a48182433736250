/*
 * Streams a response body into a named file under a target directory and hands back that File as
 * the parsed result.
 */
package app.network.response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileResponseHandler extends ResponseHandler<File> {

    private String destDir;
    private String fileName;

    /**
     * destDir is created on save if absent, and fileName is resolved inside it.
     */
    public FileResponseHandler(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    public abstract void onProgress(float percent, long bytesPerSecond);

    @Override
    public File parseResponse(Response response) throws Exception {
        return saveToFile(response);
    }

    /**
     * Copies in chunks of up to 2048 bytes. A 5000-byte body takes at least three reads, such as
     * 2048, 2048 and 904, before read returns -1.
     */
    public File saveToFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            response.body().contentLength();

            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            // Creates the file, or truncates an existing file of the same name.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();

            return file;
        } finally {
            response.body().close();
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }

        }

    }
}
