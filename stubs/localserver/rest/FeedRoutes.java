/*
 * Part of the REST stand-in (RestServer), which stands in for the app's backend: feeds (jobs J38-J42).
 */
package localserver.rest;

final class FeedRoutes {
    static void install(RestServer server, Store store) {
    }
}
