/*
 * Reasons a connection ended; a DENIED disconnect shows no toast.
 */
package app.realtime;

public enum DisconnectReason {
    ERROR,
    DENIED,
    REQUESTED

}
