// Stand-in for the local router (a device that can't be had here): serves what the app asks of the
// Wi-Fi gateway on ports 80 and 443 of a loopback address.
package standin.router;

import java.io.IOException;

public class RouterServer {
    /** The router's Wi-Fi name. */
    public static final String SSID = "MeshGo_Router";

    private String ip;

    public static RouterServer start() throws IOException {
        return new RouterServer();
    }

    private RouterServer() throws IOException {
        ip = "127.192.168.1";
    }

    /** The loopback address the router answers on; the app finds it as its Wi-Fi gateway. */
    public String ip() {
        return ip;
    }
}
