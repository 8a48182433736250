/*
 * Interface used only as a holder of two environment base URL constants.
 */
package endpoints;

public interface DevopsUrls {
    /**
     * 测试环境地址
     */
    String DEVOPS_TEST_URL = "https://ci-staging.example";
    /**
     * 生产环境地址
     */
    String DEVOPS_PRODUCTION_URL = "https://ci-prod.example";
}
