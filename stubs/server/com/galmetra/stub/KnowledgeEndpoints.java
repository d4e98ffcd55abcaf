/*
 * Stand-in for the backend's knowledge endpoints (search/api/SearchService).
 */
package com.galmetra.stub;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

final class KnowledgeEndpoints {
    private KnowledgeEndpoints() {
    }

    static void register(StubServer s) {
        // One page (pageNo from 1, pageSize) of the knowledge whose name holds the keyword, with the total.
        s.route("km/searchKnowledge.do", req -> {
            String keyword = StubServer.str(req, "keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> hits = s.find("knowledge",
                    k -> StubServer.str(k, "knowledgeName").toLowerCase(Locale.ROOT).contains(keyword));
            int pageNo = (int) StubServer.num(req, "pageNo"), pageSize = (int) StubServer.num(req, "pageSize");
            int from = (int) Math.min((long) (pageNo - 1) * pageSize, hits.size());
            int to = Math.min(from + pageSize, hits.size());
            JsonObject page = new JsonObject();
            page.add("rows", StubServer.GSON.toJsonTree(hits.subList(from, to)));
            page.addProperty("pageNo", pageNo);
            page.addProperty("pageSize", pageSize);
            page.addProperty("total", hits.size());
            return page;
        });
    }
}
