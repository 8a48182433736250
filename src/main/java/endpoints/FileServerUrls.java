package endpoints;

/**
 * Holds the primary and backup file server base URL constants.
 */
public interface FileServerUrls {
    /**
     * 文件服务器地址
     */
    String FILE_SERVER_URL = "https://files.example";
    String FILE_SERVER_BACKUP_URL = "https://files.example";
}
