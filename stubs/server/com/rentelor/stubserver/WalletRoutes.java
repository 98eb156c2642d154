/* Part of the server stand-in (see StubServer): wallet (Paytm checksum, add money, passbook), subscription plans and
 * subscribing, saved cards, help topics and contact info. Subscribing is billing: the charge is always refused. */
package com.rentelor.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class WalletRoutes {

    /** The merchant key the checksums are made with. */
    private static final String MERCHANT_KEY = "stand-in-merchant-key";

    static void register(StubServer s) {
        s.route("POST", "/api/generateChecksum.php", r -> {
            Map<String, String> fields = new TreeMap<>();
            for (String name : new String[]{"MID", "ORDER_ID", "CUST_ID", "CHANNEL_ID", "TXN_AMOUNT", "WEBSITE", "CALLBACK_URL", "INDUSTRY_TYPE_ID"}) {
                String value = r.param(name, "");
                if (value.isEmpty()) return Response.error(422, name + " is required");
                fields.put(name, value);
            }
            StringBuilder plain = new StringBuilder();
            for (String value : fields.values()) plain.append(value).append('|');
            // Unlike Paytm's own checksum utility, which appends a random four-character salt to
            // the SHA-256 digest and then AES-encrypts the result with the merchant key, this
            // makes a bare SHA-256 of the sorted values plus the key, with no salt or encryption,
            // so the Paytm gateway would not accept this hash.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((plain + MERCHANT_KEY).getBytes(StandardCharsets.UTF_8));
            JsonObject body = new JsonObject();
            body.addProperty("CHECKSUMHASH", Base64.getEncoder().encodeToString(hash));
            body.addProperty("ORDER_ID", fields.get("ORDER_ID"));
            body.addProperty("payt_STATUS", "1");
            return Response.ok(body);
        });
        s.route("POST", "/api/user/add/money", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.param("amount", ""));
            } catch (NumberFormatException e) {
                return Response.error(422, "The amount must be a number.");
            }
            if (amount.signum() <= 0) return Response.error(422, "The amount must be greater than 0.");
            if (r.param("transaction_id", "").isEmpty()) return Response.error(422, "The transaction id is required.");
            BigDecimal balance = new BigDecimal(driver.get("wallet_balance").getAsString()).add(amount);
            driver.addProperty("wallet_balance", balance.setScale(2).toPlainString());
            JsonObject row = new JsonObject();
            row.addProperty("id", s.nextId("wallet_passbook"));
            row.add("provider_id", driver.get("id"));
            row.addProperty("via", "PAYTM");
            row.addProperty("status", "CREDITED");
            row.addProperty("amount", amount.setScale(2).toPlainString());
            row.addProperty("transaction_id", r.param("transaction_id"));
            row.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("wallet_passbook").add(row);
            JsonObject body = new JsonObject();
            body.addProperty("message", "Money added to your wallet");
            body.addProperty("wallet_balance", driver.get("wallet_balance").getAsString());
            return Response.ok(body);
        });
        s.route("GET", "/api/provider/profile/wallet/passbook", r -> {
            JsonObject driver = r.driver();
            return driver == null ? Response.unauthenticated() : Response.ok(rowsOf(s.table("wallet_passbook"), "provider_id", driver));
        });
        s.route("GET", "/api/provider/subscriptionPackage", r -> {
            if (r.driver() == null) return Response.unauthenticated();
            JsonObject body = new JsonObject();
            body.addProperty("status", "true");
            body.addProperty("message", "");
            body.add("subscription_list", s.table("subscription_packages"));
            return Response.ok(body);
        });
        s.route("POST", "/api/provider/subscribe", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            if (s.find("subscription_packages", "id", r.param("package_id", "")) == null)
                return Response.error(404, "The subscription package was not found.");
            JsonObject card = s.find("provider_cards", "id", r.param("card_id", ""));
            if (card == null || !card.get("user_id").equals(driver.get("id"))) return Response.error(404, "The card was not found.");
            if (!r.param("cvv", "").matches("\\d{3,4}")) return Response.error(422, "The cvv must be 3 or 4 digits.");
            return Response.error(402, "Your card was declined: this server takes no payments.");
        });
        s.route("GET", "/api/provider/cardist", r -> {
            JsonObject driver = r.driver();
            return driver == null ? Response.unauthenticated() : Response.ok(rowsOf(s.table("provider_cards"), "user_id", driver));
        });
        s.route("POST", "/api/provider/save/card", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            String lastFour = r.param("last_four", "");
            if (!lastFour.matches("\\d{4}") || !r.param("month", "").matches("\\d{1,2}") || !r.param("year", "").matches("\\d{4}"))
                return Response.error(422, "The card details are incomplete.");
            JsonArray cards = rowsOf(s.table("provider_cards"), "user_id", driver);
            JsonObject card = new JsonObject();
            int id = s.nextId("provider_cards");
            card.addProperty("id", id);
            card.add("user_id", driver.get("id"));
            card.addProperty("card_type", r.param("card_type", "unknown"));
            card.addProperty("brand", r.param("card_type", "unknown"));
            card.addProperty("last_four", lastFour);
            card.addProperty("masked_pan", "XXXX-XXXX-XXXX-" + lastFour);
            card.addProperty("month", r.param("month"));
            card.addProperty("year", r.param("year"));
            card.addProperty("is_default", cards.size() == 0 ? 1 : 0);
            card.addProperty("card_id", "card_" + id);
            card.addProperty("token", "");
            s.table("provider_cards").add(card);
            return Response.ok(card);
        });
        s.route("POST", "/api/provider/card/destroy", r -> {
            JsonObject driver = r.driver();
            if (driver == null) return Response.unauthenticated();
            JsonObject card = s.find("provider_cards", "id", r.param("id", ""));
            if (card == null || !card.get("user_id").equals(driver.get("id"))) return Response.error(404, "The card was not found.");
            s.table("provider_cards").remove(card);
            JsonObject body = new JsonObject();
            body.addProperty("message", "Card deleted");
            return Response.ok(body);
        });
        s.route("GET", "/api/provider/help", r -> {
            if (r.driver() == null) return Response.unauthenticated();
            String id = r.param("id", "");
            JsonArray topics = new JsonArray();
            for (JsonElement topic : s.table("help_topics"))
                if (id.isEmpty() || topic.getAsJsonObject().get("id").getAsString().equals(id)) topics.add(topic);
            JsonObject body = new JsonObject();
            body.addProperty("status", topics.size() > 0);
            body.addProperty("message", topics.size() > 0 ? "" : "The help topic was not found.");
            body.add("data", topics);
            return Response.ok(body);
        });
        s.route("GET", "/api/user/contactinfo", r -> {
            JsonObject body = new JsonObject();
            body.add("data", s.data.get("contact_info"));
            return Response.ok(body);
        });
    }

    /** The rows of a table whose field holds the driver's id. */
    private static JsonArray rowsOf(JsonArray table, String field, JsonObject driver) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table)
            if (row.getAsJsonObject().get(field).equals(driver.get("id"))) rows.add(row);
        return rows;
    }
}
