/*
 * Holds the environment tags and variables for one test management project id, stored exactly as
 * passed. ProjectBuilder takes a list of these when it is built. The tests expect that project's
 * built projects and executions to carry these tags and variables.
 */
package org.bravibex.squash.automation.tm.testplan.library.model;

import java.util.List;
import java.util.Map;

/** the environment of one test management project. */
public class ExecutionConfiguration {

    private final Long tmProjectId;
    private final List<String> environmentTags;
    private final Map<String, Object> environmentVariables;

    public ExecutionConfiguration(
            Long tmProjectId,
            List<String> environmentTags,
            Map<String, Object> environmentVariables) {
        this.tmProjectId = tmProjectId;
        this.environmentTags = environmentTags;
        this.environmentVariables = environmentVariables;
    }

    public Long getTmProjectId() {
        return tmProjectId;
    }

    public List<String> getEnvironmentTags() {
        return environmentTags;
    }

    public Map<String, Object> getEnvironmentVariables() {
        return environmentVariables;
    }
}
