package standin.cloud;

/** Part of the cloud stand-in (see CloudServer). */
public class UserService {
    private final CloudServer cloud;

    UserService(CloudServer cloud) {
        this.cloud = cloud;
    }
}
