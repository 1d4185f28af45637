/*
 * Stand-in for Facebook Login's result callback (com.facebook.t): a(result) on success, a(error) on
 * failure, as the login and register screens implement it.
 */
package com.facebook;

public interface t {
    void a(Object result);

    void a(v error);
}
