package pka.net;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * Uploads a file as a 'multipart/form-data' HTTP POST request over a plain socket.
 */
public final class MultipartUploader {
    private URL url;
    private String fieldName = "file";
    
    /**
     * The boundary must not occur inside the uploaded file bytes.
     */
    private static String BOUNDARY = "B8dfoir819d3lzsfazl7owea90zr2485zjfk2s6nqor53e35";
    
    public MultipartUploader(String url) {
        // A malformed URL leaves url null, and postFile then sends nothing.
        try {
            this.url = new URL(url);
        }
        catch (MalformedURLException e) { }
    }
    
    public final void setFieldName(String name) {
        fieldName = name;
    }
    
    public final void postFile(String filename, int filelen, InputStream binary) throws IOException {
        if (url != null) {
            StringBuffer request, header, footer;
            String request2;
            long contentLen;
            StringBuffer clen;
            
            request = new StringBuffer();
            request.append("POST "); request.append(url.getPath()); request.append(" HTTP/1.1\r\n");
            request.append("Content-Type: multipart/form-data; boundary="); request.append(BOUNDARY); request.append("\r\n");
            request.append("Host: "); request.append(url.getHost());
            if (url.getPort() != -1) { request.append(':'); request.append(url.getPort()); }
            request.append("\r\n");
            request.append("Connection: close\r\n");
            request.append("Cache-Control: no-cache\r\n");
            request.append("Content-Length: ");
            
            header = new StringBuffer();
            header.append("--");             header.append(BOUNDARY);                                                   header.append("\r\n");
            header.append("Content-Disposition: form-data; name=\"");                                                   header.append(fieldName);                   header.append("\"; filename=\"");              header.append(filename);  header.append("\"\r\n");
            // The part content type is fixed, whatever the file name.
            header.append("Content-Type: image/pjpeg");                                                                                                                                                            header.append("\r\n\r\n");
            
            footer = new StringBuffer();
            footer.append("\r\n--");         footer.append(BOUNDARY);                                                   footer.append("--\r\n");
            request2 = footer.toString();
            
            // Content-Length covers only the body: part header, file bytes and closing boundary.
            // filelen must equal the bytes binary yields. The char counts equal byte counts only
            // while the file name and field name are single-byte in the platform charset.
            contentLen = (long)filelen+request2.length()+header.length();
            
            request.length();
            header.length();
            // clen is the same buffer as request, now closed by the blank line that ends the
            // headers.
            clen = request.append(contentLen).append("\r\n\r\n");
            
            {
                InetAddress addr;
                Socket sock;
                PrintStream out;
                
                addr = InetAddress.getByName(url.getHost());
                sock = new Socket(addr, (url.getPort() != -1 ? url.getPort() : 80));
                try {
                    // Limits each blocking read, which in practice means waiting for the response.
                    sock.setSoTimeout(3*20000); // one minute
                    
                    out = new PrintStream(new BufferedOutputStream(sock.getOutputStream()));
                    
                    // Wire order is request headers, part header, file bytes, then closing
                    // boundary.
                    out.print(clen);
                    out.print(header);
                    {
                        byte[] ar;
                        int readlen;
                        
                        ar = new byte[64*1024 + 1024];
                        try {
                            while ((readlen = binary.read(ar)) > 0)
                                out.write(ar,0,readlen);
                        }
                        finally {
                            // The caller's stream is closed here even when copying fails.
                            binary.close();
                        }
                    }
                    out.print(request2);
                    out.flush();
                    {
                        BufferedReader response;
                        
                        // The status is not inspected. Reading to EOF just waits for the server to
                        // finish, which ends because of Connection: close.
                        response = new BufferedReader(new InputStreamReader(sock.getInputStream()));
                        while (response.readLine() != null) ; // discard until EOF
                    }
                }
                finally {
                    sock.close();
                }
            }
        }
    }
}
