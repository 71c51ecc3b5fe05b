// Stand-in for the Facebook SDK's LoggingBehavior under the name the code uses (sdk.LoggingBehavior).
package sdk;

public enum LoggingBehavior {
    APP_EVENTS
}
