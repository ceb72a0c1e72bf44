// Stand-in for Fyber / DT Exchange (com.fyber.inneractive.sdk.external): request errors.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode { NO_FILL, SERVER_INVALID_RESPONSE, CONNECTION_ERROR, SDK_NOT_INITIALIZED }
