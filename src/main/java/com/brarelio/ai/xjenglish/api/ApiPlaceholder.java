package com.brarelio.ai.xjenglish.api;

/**
 * Target type for parsing error response bodies.
 */
public class ApiPlaceholder {
}
