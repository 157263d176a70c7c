// Plain stand-in for the upload library's service class (not the real thing): only the namespace
// that the application sets.
package net.gotev.uploadservice;

public class UploadService {

    public static String NAMESPACE;
}
