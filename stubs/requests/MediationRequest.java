// Stand-in for play-services-ads' mediation ad request (not served); the callers only pass it on.
package requests;

public class MediationRequest {
}
