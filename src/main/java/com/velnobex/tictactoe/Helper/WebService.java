package com.velnobex.tictactoe.Helper;

public class WebService {
    /**
     * SCORE_URL and SCORE_URL1 differ only by the trailing slash, so callers must pick the exact
     * form they need.
     */
    public static final String SCORE_URL = "https://api.backend.example/sportline/api/scores/add/";
    public static final String SCORE_URL1 = "https://api.backend.example/sportline/api/scores/add";
    public static final String LOGIN_URL = "https://api.backend.example/sportline/api/auth/login";
    public static final String REGISTRATION_URL = "https://api.backend.example/sportline/api/auth/register";
    public static final String APP_KEY="1";
    public static final boolean SUCCESS_STATUS =true;
    /**
     * Login, registration and score replies count as successful only when their "type" field
     * equals this string.
     */
    public static final String SUCCESS_RESPONSE="success";
}
