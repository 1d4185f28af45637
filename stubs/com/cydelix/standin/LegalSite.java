/*
 * Stand-in for the legal pages host (legal.example), the maker's web site that can't be had:
 * /<language>/<terms|privacy|imprint>/embed.html answers a plain HTML page for that document.
 */
package com.cydelix.standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LegalSite implements StandInServer.Site {
    private static final Pattern PAGE = Pattern.compile("/([a-z]{2}(?:_[A-Z]{2})?)/(terms|privacy|imprint)/embed\\.html");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = PAGE.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            StandInServer.respond(exchange, 404, "text/plain", "not found");
            return;
        }
        String title = m.group(2).substring(0, 1).toUpperCase() + m.group(2).substring(1);
        StandInServer.respond(exchange, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html lang=\"" + m.group(1)
                + "\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>Cydelix " + m.group(2) + " (" + m.group(1) + ").</p></body></html>");
    }
}
