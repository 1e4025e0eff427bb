/*
 * Builds a two-entry plan and passes each entry to a ProjectBuilder, then prints the projects and
 * test executions it collected. Each entry maps a project id and source version to that entry's
 * tests. Only project 1 has an ExecutionConfiguration, so only its projects should carry the linux
 * tag and BASE_URL variable. Only the login test carries repository username and password params.
 * The LinkedHashMap iterates in insertion order, so the builder always sees project 1 before
 * project 2.
 */
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bravibex.squash.automation.tm.testplan.library.model.ExecutionConfiguration;
import org.bravibex.squash.automation.tm.testplan.library.model.ProjectIdAndSourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.SourceVersion;
import org.bravibex.squash.automation.tm.testplan.library.model.mapper.ProjectBuilder;
import org.bravibex.squash.automation.tm.testplan.library.model.testspecs.Test;

/** groups three tests of a plan into two projects and prints what the builder makes of them. */
public class ProjectBuilderExample {

    /**
     * Fills a mutable HashMap with the reference, technology and repository url params, so main
     * can add more params to it later.
     */
    static Test test(String id, String reference, String technology, String url) {
        Map<String, Object> param = new HashMap<>();
        param.put("AUTOM_AUTOMATED_TEST_REFERENCE", reference);
        param.put("AUTOM_AUTOMATED_TEST_TECHNOLOGY_ACTION_PROVIDER_KEY", technology);
        param.put("AUTOM_SOURCE_CODE_REPOSITORY_URL", url);
        return new Test(id, param);
    }

    public static void main(String[] args) {
        Test login = test("101", "features/login.feature", "cucumber", "shop.git");
        // Writing through getParam changes login itself, because Test keeps the map it was given
        // rather than a copy.
        login.getParam().put("AUTOM_SOURCE_CODE_REPOSITORY_USERNAME", "ci-bot");
        login.getParam().put("AUTOM_SOURCE_CODE_REPOSITORY_PASSWORD", "s3cret");

        Map<ProjectIdAndSourceVersion, List<Test>> plan = new LinkedHashMap<>();
        plan.put(new ProjectIdAndSourceVersion(1L, new SourceVersion("shop.git", "main")),
                List.of(login, test("102", "features/cart.feature", "cucumber", "shop.git")));
        plan.put(new ProjectIdAndSourceVersion(2L, new SourceVersion("billing.git", "v2")),
                List.of(test("201", "tests/invoice.robot", "robotframework", "billing.git")));

        // Only tm project 1 has a configuration here; project 2 has none.
        ProjectBuilder builder = new ProjectBuilder(List.of(
                new ExecutionConfiguration(1L, List.of("linux"), Map.of("BASE_URL", "https://shop.test"))));
        // Map.forEach requires ProjectBuilder to be a BiConsumer of key and test list; the reads
        // below come after it.
        plan.forEach(builder);

        builder.projectList().forEach(project -> System.out.printf(
                "project %s: technology %s, tags %s, variables %s, %d test(s)%n", project.scmRepository,
                project.toolCategory, project.environmentTags, project.environmentVariables, project.tests.size()));
        // Each record prints through its generated toString, which lists every component.
        builder.testExecutionsToTransmit().forEach(System.out::println);
    }
}
