/*
 * Part of the REST stand-in (RestServer): the endpoints of settings, verification, reports, tasks,
 * levels and system messages (../shared/ref/servers.md part C). What the app sends is kept here and
 * answered back; lists hold only what users sent through the app or what a public method added
 * (things only an admin would publish).
 */
package localserver.rest;

import static localserver.rest.RestServer.map;

public final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void install(RestServer server, Store store) {
        // the welfare config the home screen asks for; nothing is given away unless a test sets it
        server.route("/paradisebj/api/activity/receiveWelfare", req -> {
            server.user(req);
            return map("vip", "", "diamond", "", "noble", "");
        });
    }
}
