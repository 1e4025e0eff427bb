/*
 * Drives ProjectBuilder with plans shaped like a caller's: a map from project id and source
 * version to tests, each entry passed to accept. The builder is configured only for tm project 1.
 * It is a field, and JUnit's default per-method instances give each test its own builder, so
 * results from one test do not reach another. The tests check four things: project grouping and
 * environment, one transmitted execution per test with distinct step ids, the messages for missing
 * or mixed technologies, and that the first credentials found are kept.
 */
package org.bravibex.squash.automation.tm.testplan.library.model.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bravibex.squash.automation.tm.commons.TestExecutionDTO;
import org.bravibex.squash.automation.tm.testplan.library.model.Credentials;
import org.bravibex.squash.automation.tm.testplan.library.model.ExecutionConfiguration;
import org.bravibex.squash.automation.tm.testplan.library.model.InvalidTestPlanException;
import org.bravibex.squash.automation.tm.testplan.library.model.Project;
import org.bravibex.squash.automation.tm.testplan.library.model.ProjectIdAndSourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.SourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.testspecs.Test;

/** runs test plans through the project builder as a caller does. */
class ProjectBuilderTest {

    /**
     * buildTwoProjects pairs REPO_A with configured project 1 and REPO_B with unconfigured project
     * 2.
     */
    private static final SourceVersion REPO_A = new SourceVersion("a.git", "main");
    private static final SourceVersion REPO_B = new SourceVersion("b.git", "v2");
    private static final List<String> TAGS = List.of("linux");
    private static final Map<String, Object> VARIABLES = Map.of("ENV", "staging");

    private final ProjectBuilder builder =
            new ProjectBuilder(List.of(new ExecutionConfiguration(1L, TAGS, VARIABLES)));

    /**
     * Every test points at a.git, whatever group it sits in. A null technology still puts the key
     * with a null value. A null username adds neither username nor password. The reference
     * ref-<id> becomes the execution definition and is the name used in rejection messages.
     */
    private static Test test(String id, String technology, String username) {
        Map<String, Object> param = new HashMap<>();
        param.put("AUTOM_AUTOMATED_TEST_REFERENCE", "ref-" + id);
        param.put("AUTOM_SOURCE_CODE_REPOSITORY_URL", "a.git");
        param.put("AUTOM_AUTOMATED_TEST_TECHNOLOGY_ACTION_PROVIDER_KEY", technology);
        if (username != null) {
            param.put("AUTOM_SOURCE_CODE_REPOSITORY_USERNAME", username);
            param.put("AUTOM_SOURCE_CODE_REPOSITORY_PASSWORD", "pw");
        }
        return new Test(id, param);
    }

    /**
     * Insertion order fixes project order. Index 0 is REPO_A with t1 and t2, both using
     * credentials bob/pw. Index 1 is REPO_B with t3, which uses robot and has no credentials.
     */
    private void buildTwoProjects() {
        Map<ProjectIdAndSourceVersion, List<Test>> plan = new LinkedHashMap<>();
        plan.put(
                new ProjectIdAndSourceVersion(1L, REPO_A),
                List.of(test("t1", "cucumber", "bob"), test("t2", "cucumber", "bob")));
        plan.put(new ProjectIdAndSourceVersion(2L, REPO_B), List.of(test("t3", "robot", null)));
        plan.forEach(builder);
    }

    /**
     * Always submits under project 1 with REPO_A and returns only the exception message. Callers
     * check afterwards that nothing was kept.
     */
    private String rejection(Test... tests) {
        ProjectIdAndSourceVersion key = new ProjectIdAndSourceVersion(1L, REPO_A);
        return assertThrows(InvalidTestPlanException.class, () -> builder.accept(key, List.of(tests)))
                .getMessage();
    }

    @org.junit.jupiter.api.Test
    void buildsOneProjectPerGroupWithItsConfiguration() {
        buildTwoProjects();

        List<Project> projects = builder.projectList();
        assertEquals(2, projects.size());
        Project configured = projects.get(0);
        assertEquals(REPO_A, configured.scmRepository);
        assertEquals("cucumber", configured.toolCategory);
        assertEquals(new Credentials("bob", "pw"), configured.credentials);
        assertEquals(2, configured.tests.size());
        assertEquals(TAGS, configured.environmentTags);
        assertEquals(VARIABLES, configured.environmentVariables);

        Project unconfigured = projects.get(1);
        assertEquals(REPO_B, unconfigured.scmRepository);
        assertEquals("robot", unconfigured.toolCategory);
        assertNull(unconfigured.credentials);
        assertEquals(1, unconfigured.tests.size());
        // Project 2 has no configuration, so empty tags and variables are expected, not null.
        assertTrue(unconfigured.environmentTags.isEmpty());
        assertTrue(unconfigured.environmentVariables.isEmpty());
    }

    @org.junit.jupiter.api.Test
    void keepsOneTestExecutionToTransmitPerTest() {
        buildTwoProjects();

        List<TestExecutionDTO> executions = builder.testExecutionsToTransmit();
        // Step ids are random, so they are read back from the result. A set size of 3 for three
        // executions proves that no two are equal.
        List<String> steps = executions.stream().map(TestExecutionDTO::stepId).toList();
        assertEquals(3, Set.copyOf(steps).size());
        // Expected order is plan order, then test order within a group. Each DTO takes its
        // project's technology and environment, and t3 gets empty ones.
        assertEquals(
                List.of(
                        new TestExecutionDTO("ref-t1", steps.get(0), "t1", "cucumber", TAGS, VARIABLES),
                        new TestExecutionDTO("ref-t2", steps.get(1), "t2", "cucumber", TAGS, VARIABLES),
                        new TestExecutionDTO("ref-t3", steps.get(2), "t3", "robot", List.of(), Map.of())),
                executions);
    }

    @org.junit.jupiter.api.Test
    void rejectsTestsWithoutOrWithMixedTechnologies() {
        // t2 has a null technology, so the message names its reference ref-t2 and the repository
        // url a.git.
        assertEquals(
                "Missing technology for test ref-t2 of project a.git",
                rejection(test("t1", "cucumber", null), test("t2", null, null)));
        // The mismatch message names the first test's technology, cucumber, and that of the first
        // test that differs, robot.
        assertEquals(
                "Inconsistent technology for test project a.git, test ref-t1 has technology cucumber"
                        + " but test ref-t2 has robot",
                rejection(test("t1", "cucumber", null), test("t2", "robot", null)));

        // Both rejected calls must leave no project and no execution behind.
        assertTrue(builder.projectList().isEmpty());
        assertTrue(builder.testExecutionsToTransmit().isEmpty());
    }

    @org.junit.jupiter.api.Test
    void takesTheFirstCredentialsFound() {
        // t1 has no credentials, so bob's from t2 are expected and eve's from t3 are ignored.
        builder.accept(
                new ProjectIdAndSourceVersion(1L, REPO_A),
                List.of(test("t1", "cucumber", null), test("t2", "cucumber", "bob"), test("t3", "cucumber", "eve")));

        assertEquals(new Credentials("bob", "pw"), builder.projectList().get(0).credentials);
    }
}
