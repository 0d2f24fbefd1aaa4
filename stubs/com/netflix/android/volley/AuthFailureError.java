/*
 * Stand-in for the maker's Volley fork: the request's credentials
 * could not be put together.
 */
package com.netflix.android.volley;

public class AuthFailureError extends VolleyError {
}
