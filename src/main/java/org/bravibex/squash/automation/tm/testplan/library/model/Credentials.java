package org.bravibex.squash.automation.tm.testplan.library.model;

/** the username and password of a source code repository. */
public record Credentials(String username, String password) {}
