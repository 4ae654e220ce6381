// Stand-in for the push service that issues device tokens: a new random token for each registration.
package push;

import java.util.UUID;

public class PushService {

    public static String getToken(String appId) {
        return appId + ":" + UUID.randomUUID();
    }
}
