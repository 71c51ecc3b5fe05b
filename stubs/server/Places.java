// Stand-in for the app's server (it can't be had): turns device coordinates into a country, region
// and city by the nearest of a few dozen known cities (no network lookup).
package server;

import org.json.JSONObject;

final class Places {

    private static final Object[][] CITIES = {
            {"NL", "Noord-Holland", "Amsterdam", 52.373, 4.892},
            {"NL", "Zuid-Holland", "Rotterdam", 51.922, 4.479},
            {"NL", "Zuid-Holland", "Den Haag", 52.080, 4.310},
            {"NL", "Utrecht", "Utrecht", 52.091, 5.122},
            {"NL", "Noord-Brabant", "Eindhoven", 51.441, 5.470},
            {"NL", "Noord-Brabant", "Tilburg", 51.560, 5.091},
            {"NL", "Groningen", "Groningen", 53.219, 6.567},
            {"NL", "Gelderland", "Nijmegen", 51.842, 5.853},
            {"NL", "Overijssel", "Enschede", 52.221, 6.894},
            {"NL", "Overijssel", "Zwolle", 52.517, 6.083},
            {"NL", "Limburg", "Maastricht", 50.851, 5.691},
            {"NL", "Friesland", "Leeuwarden", 53.201, 5.799},
            {"BE", "Brussels", "Brussel", 50.847, 4.357},
            {"BE", "Vlaanderen", "Antwerpen", 51.219, 4.402},
            {"BE", "Vlaanderen", "Gent", 51.054, 3.717},
            {"DE", "Nordrhein-Westfalen", "Koeln", 50.938, 6.960},
            {"DE", "Berlin", "Berlin", 52.520, 13.405},
            {"FR", "Ile-de-France", "Paris", 48.857, 2.352},
            {"GB", "England", "London", 51.507, -0.128},
            {"ES", "Madrid", "Madrid", 40.417, -3.704},
            {"IT", "Lazio", "Roma", 41.903, 12.496},
            {"PL", "Mazowieckie", "Warszawa", 52.230, 21.012},
            {"TR", "Istanbul", "Istanbul", 41.008, 28.978},
            {"MA", "Casablanca-Settat", "Casablanca", 33.573, -7.590},
            {"SR", "Paramaribo", "Paramaribo", 5.852, -55.204},
            {"CW", "Curacao", "Willemstad", 12.109, -68.932},
            {"US", "New York", "New York", 40.713, -74.006},
            {"BR", "Sao Paulo", "Sao Paulo", -23.551, -46.633},
            {"ZA", "Gauteng", "Johannesburg", -26.204, 28.047},
            {"JP", "Tokyo", "Tokyo", 35.676, 139.650},
            {"AU", "New South Wales", "Sydney", -33.869, 151.209},
    };

    private Places() {
    }

    /** The nearest known city's place, with the device's coordinates rounded to about a kilometre. */
    static JSONObject locate(double latitude, double longitude) {
        Object[] best = CITIES[0];
        double bestKm = Double.MAX_VALUE;
        for (Object[] city : CITIES) {
            double km = km(latitude, longitude, (Double) city[3], (Double) city[4]);
            if (km < bestKm) {
                best = city;
                bestKm = km;
            }
        }
        return ChatServer.obj("countryCode", best[0], "region", best[1], "city", best[2],
                "latitude", Math.round(latitude * 100) / 100.0, "longitude", Math.round(longitude * 100) / 100.0);
    }

    static double km(JSONObject a, JSONObject b) {
        return km(a.optDouble("latitude"), a.optDouble("longitude"), b.optDouble("latitude"), b.optDouble("longitude"));
    }

    /** Great-circle distance (haversine). */
    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }
}
