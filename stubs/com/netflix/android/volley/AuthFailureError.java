/*
 * Stand-in for the maker's Volley fork (com.netflix.android.volley): the request's credentials
 * could not be put together.
 */
package com.netflix.android.volley;

public class AuthFailureError extends VolleyError {
}
