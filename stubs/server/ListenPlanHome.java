// Part of the stand-in for the app's own servers (see StubServer): the listening plan's home page
// (listenPlan/getMainpageInfo) - the plan's cards from the data file, the account's own power status.
package server;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

final class ListenPlanHome {
    static void register(StubServer server) {
        server.handle("api.learning.example", "/services/v1/discover/listenPlan/getMainpageInfo", ListenPlanHome::mainPage);
    }

    /** The data file's page; userStatus.powerStatus 1 once the account bought "listenPlan", else 0 (the join banner). */
    private static MockResponse mainPage(Exchange ex) throws Exception {
        if (ex.user == null) return ex.signInNeeded();
        JsonObject data = ex.base().getAsJsonObject("data");
        data.getAsJsonObject("userStatus").addProperty("powerStatus", ex.user.purchases.contains("listenPlan") ? 1 : 0);
        return ex.ok(data);
    }
}
