/*
 * Part of the REST stand-in (RestServer): the start-up reports of a device (the install report,
 * the OpenInstall report and the ad channels' activations), kept as the app sends them, and the
 * native call library the app downloads when it has none (published here by whoever runs the
 * server: a test or a try; none is served until then).
 */
package localserver.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StartRoutes {

    /** Install reports (their headers) and OpenInstall reports (their bodies), in arrival order. */
    public final List<Map<String, String>> installs = new ArrayList<>();
    public final List<Object> openInstalls = new ArrayList<>();
    /** Ad-channel activations: the path and the ids sent. */
    public final List<Map<String, String>> activations = new ArrayList<>();
    private volatile byte[] soLibrary;

    private StartRoutes() {
    }

    static StartRoutes install(RestServer server) {
        StartRoutes routes = new StartRoutes();
        server.route("/paradisebj/api/index/install", req -> {
            Map<String, String> device = new HashMap<>();
            device.put("deviceCode", req.header("deviceCode"));
            device.put("channel", req.header("channel"));
            routes.installs.add(device);
            return null;
        });
        server.route("/android", req -> {
            routes.openInstalls.add(req.body);
            return new RestServer.Raw("ok");
        });
        RestServer.Handler activation = req -> {
            Map<String, String> ids = new HashMap<>(req.query);
            ids.put("path", req.path);
            routes.activations.add(ids);
            return null;
        };
        server.route("/api/verifyBaidu", activation);
        server.route("/api/verifySouGou", activation);
        server.route("/api/verifyToutiao", activation);
        // no library published: 404
        server.route("/conf/libnertc_sdk.so", req -> new RestServer.Raw(routes.soLibrary));
        return routes;
    }

    /** Publishes the native call library that /conf/libnertc_sdk.so serves. */
    public void publishSoLibrary(byte[] library) {
        soLibrary = library;
    }
}
