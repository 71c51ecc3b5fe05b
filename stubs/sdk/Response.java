// Stand-in for the Facebook SDK's GraphResponse under the name the code uses (sdk.Response).
package sdk;

public final class Response {
}
