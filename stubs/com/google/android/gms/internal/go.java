/*
 * Stand-in for an internal Play services type under its shipped name, held by
 * com.google.firebase.a.a_2. Nothing calls any member of it.
 */
package com.google.android.gms.internal;

public class go {
}
