/*
 * Supplies the API base address from a system property, else a default.
 */
package app.api;

public class ApiConfig {
    public static String baseUrl = System.getProperty("meishupai.api.baseUrl", "https://api.example");//服务器的名字
}
