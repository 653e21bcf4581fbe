package standin.cloud;

/** Part of the cloud stand-in (see CloudServer). */
public class DeviceService {
    private final CloudServer cloud;

    DeviceService(CloudServer cloud) {
        this.cloud = cloud;
    }
}
