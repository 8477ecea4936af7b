/*
 * Display guard: users in the role "member" pass securityCheck, and all others get a 403 error
 * "Members only" and the request ends.
 */
package com.meltatra.jato.example;

import com.meltatra.jato.CompleteRequestException;
import com.meltatra.jato.view.ViewBeanBase;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * A page only members may display: its security check refuses the others.
 */
public class Members extends ViewBeanBase {

    public Members() {
        super("/members.jsp");
    }

    public void securityCheck() {
        if (getRequestContext().getRequest().isUserInRole("member"))
            return;
        try {
            getRequestContext().getResponse().sendError(HttpServletResponse.SC_FORBIDDEN, "Members only");
        }
        catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        // Ends the request quietly, so nothing is displayed after the error.
        throw new CompleteRequestException();
    }
}
