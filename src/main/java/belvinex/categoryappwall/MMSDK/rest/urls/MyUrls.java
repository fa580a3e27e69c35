package belvinex.categoryappwall.MMSDK.rest.urls;

public class MyUrls {

    /**
     * The ad server. The system property appwall.server sets it; by default it is the stand-in
     * in stubs/ on this machine.
     */
    public static String BASE_URL = System.getProperty("appwall.server", "http://localhost:8080/");

    /**
     * The card's loading image, a grey disc, as a Base64 PNG for BitmapCreater.images.
     */
    public static final String loading = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAYAAADgdz34AAAAb0lEQVR4Xu2PQQrAIAwE/f8j8tWWFhrKWEnUxF5cmJPZWSzl74jIYcGOK5R4oKMZFnugqwoLI9Cp4eEMdIfKH9YN8CGSPWCSKr/I/8EesLgHskZUvmQgeoRuDQ9HoLMKCz3Q1QyLHuhwhZIv2HnnBP2v34OOo+ygAAAAAElFTkSuQmCC";
}
