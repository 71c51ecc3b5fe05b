/*
 * Applies one server match object to the local Realm store. A removed match is handed to a delete
 * task on the main thread. Otherwise the match is looked up by id and created if absent. Its
 * participant id, start, last update, participants and messages are then set from whichever fields
 * are present, all inside one transaction. syncMatch is static and needs no instance; getInstance
 * lazily creates the shared object.
 */
package app.chat;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.exceptions.RealmException;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import timber.log.Timber;

import app.exit.AppExitUtils;
import app.json.JsonArray;
import app.json.JsonObject;
import app.model.Match;
import app.model.Participant;

public final class MatchSync {
    public static MatchSync instance;

    public static MatchSync getInstance() {
        if (instance == null) {
            instance = new MatchSync();
        }
        return instance;
    }

    /**
     * Throws for a missing, zero or negative id. Any parsing or Realm exception escapes after the
     * finally block has cancelled the transaction.
     */
    public static void syncMatch(JsonObject jsonObject) throws Exception {
        final long jMatchId = jsonObject.optLong("id");
        if (jMatchId <= 0) {
            throw new Exception("Invalid match ID");
        }

        if (jsonObject.optBoolean("isRemoved")) {
            Timber.v("Match %s is removed", jMatchId);
            // Removal opens no Realm instance here: the deletion is posted to the main thread and
            // nothing else in the payload is read.
            AppExitUtils.postToMainThread(new MatchDeleteTask(jMatchId));
            return;
        }

        final Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A failing match is rolled back and its instance closed, so later matches still sync.
        try {
        RealmQuery<Match> query = realm.where(Match.class);
        query.equalTo("id", jMatchId);
        Match match = query.findFirst();

        final boolean isCreated = match == null;
        if (isCreated) {
            final Match newMatch = new Match();
            // A new match expires at the current time plus one calendar year and is flagged as
            // new.
            final Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, 1);

            newMatch.expiresAt = calendar.getTime();
            newMatch.id = jMatchId;
            newMatch.isNew = true;

            // copyToRealm returns the managed copy; the setters below must act on it rather than
            // on newMatch for their changes to be stored.
            match = realm.copyToRealm(newMatch);
            Timber.v("Match %s is created", jMatchId);
        } else {
            Timber.v("Match %s is updated", jMatchId);
        }

        // The int is cast to byte, so values outside -128..127 wrap, e.g. 300 becomes 44. A
        // missing field gives 0, which leaves the stored participant id as it was.
        final byte jParticipantId = (byte) jsonObject.optInt("participantId");
        if (jParticipantId != 0) {
            match.setParticipantId(jParticipantId);
        }

        final Date jStart = jsonObject.optDate("start");
        if (jStart != null) {
            final Date currentStart = match.getStart();
            if (currentStart != jStart) {
                match.setStart(jStart);
            }
        }

        final Date jLastUpdate = jsonObject.optDate("lastUpdate");
        if (jLastUpdate != null) {
            final Date currentLastUpdate = match.getLastUpdate();
            if (currentLastUpdate != jLastUpdate) {
                match.setLastUpdate(jLastUpdate);
            }
        }

        final JsonObject jParticipants = jsonObject.optJSONObject("participants");
        if (jParticipants != null) {
            // The list is rebuilt from the payload, so an existing match is emptied first; a match
            // created just above skips the clear.
            if (!isCreated) {
                match.getParticipants().clear();
            }

            for (Iterator<String> it = jParticipants.keys(); it.hasNext(); ) {
                final String strId = it.next();
                final JSONObject jParticipant = jParticipants.optJSONObject(strId);
                if (jParticipant == null) {
                    continue;
                }

                // Keys must be decimal numbers in byte range. Otherwise parseByte throws
                // NumberFormatException and the whole match is rolled back.
                final byte participantId = Byte.parseByte(strId);
                // The entry whose id equals the match's own participantId, whether just set or
                // already stored, is left out of the list.
                if (match.getParticipantId() != null && match.getParticipantId().equals(participantId)) {
                    continue;
                }

                // Create a managed participant; its class may be neither embedded nor have a primary key
                final Participant participant = realm.createObject(Participant.class);
                participant.setId(participantId);
                // getString throws when userIdentifier is missing, which also aborts and rolls
                // back the whole match.
                participant.setUserIdentifier(jParticipant.getString("userIdentifier"));

                match.getParticipants().add(participant);
            }
        }

        final JsonArray jMessages = jsonObject.optJSONArray("messages");
        // An absent or empty array skips addMessages entirely.
        if (jMessages != null && jMessages.length() > 0) {
            match.addMessages(realm, jMessages);
        }

        // After a successful commit isInTransaction is false, so the finally block only closes the
        // instance.
        realm.commitTransaction();
        } finally {
        if (realm.isInTransaction()) realm.cancelTransaction();
        realm.close();
        }
    }
}
