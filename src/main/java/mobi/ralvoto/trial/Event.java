package mobi.ralvoto.trial;

/**
 * One answer of the licence server. status is the HTTP status, or 1 (server not reached), 2 (timed
 * out) or 3 (broken answer). After a 200, response starts with "valid", "invalid", "unknown",
 * "broken" or "error", and detail holds the purchase or report link that goes with it.
 */
public final class Event {
	public int status = 0;
	public String response = "";
	public String detail = null;
}
