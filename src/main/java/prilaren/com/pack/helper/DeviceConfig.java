/*
 * Shared singleton holding a load flag and the device models that StampEraserHelper limits to four
 * undo steps.
 */
package prilaren.com.pack.helper;

public class DeviceConfig {
    public static DeviceConfig INSTANCE = new DeviceConfig();

    public static String[] unsupportedModels = {
            "SM-G9200",
    };

    public volatile boolean loaded;

    private DeviceConfig() {
    }
}
