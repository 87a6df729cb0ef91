/*
 * Three outcomes of a check: success, untrusted SSL, or failure.
 */
package app.scan;

public enum SslCheckResult {
    OK,
    SSL_UNTRUSTED,
    FAIL
}
