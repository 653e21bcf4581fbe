package standin.cloud;

/** Part of the cloud stand-in (see CloudServer). */
public class RouterService {
    private final CloudServer cloud;

    RouterService(CloudServer cloud) {
        this.cloud = cloud;
    }
}
