/*
 * Holds one built project: its source version, its repository credentials, the technology its
 * tests share, its test executions and its environment. The fields are final but the list and map
 * are kept as passed, so whoever holds them can still change their contents. The tests expect
 * credentials to be null when no test supplied any.
 */
package org.bravibex.squash.automation.tm.testplan.library.model;

import java.util.List;
import java.util.Map;

/** the tests of one source version, with their technology, credentials and environment. */
public class Project {

    public final SourceVersion scmRepository;
    public final Credentials credentials;
    public final String toolCategory;
    public final List<TestExecution> tests;
    public final List<String> environmentTags;
    public final Map<String, Object> environmentVariables;

    public Project(
            SourceVersion scmRepository,
            Credentials credentials,
            String toolCategory,
            List<TestExecution> tests,
            List<String> environmentTags,
            Map<String, Object> environmentVariables) {
        this.scmRepository = scmRepository;
        this.credentials = credentials;
        this.toolCategory = toolCategory;
        this.tests = tests;
        this.environmentTags = environmentTags;
        this.environmentVariables = environmentVariables;
    }
}
