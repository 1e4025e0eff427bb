/*
 * Wraps one plan test as an id plus the param map it was given, without copying it.
 * extractCredentials reads the repository username and password params.
 */
package org.bravibex.squash.automation.tm.testplan.library.model.testspecs;

import java.util.Map;

import org.bravibex.squash.automation.tm.testplan.library.model.Credentials;

/** one test of a test plan, with its parameters. */
public class Test {

    private final String id;
    private final Map<String, Object> param;

    public Test(String id, Map<String, Object> param) {
        this.id = id;
        this.param = param;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public Credentials extractCredentials() {
        final Object username = param.get("AUTOM_SOURCE_CODE_REPOSITORY_USERNAME");
        final Object password = param.get("AUTOM_SOURCE_CODE_REPOSITORY_PASSWORD");
        // Null only when both are absent; one alone still yields Credentials with the other part
        // null, and a non-String value fails the cast.
        if (username == null && password == null) {
            return null;
        }
        return new Credentials((String) username, (String) password);
    }
}
