/*
 * Exception that carries only a message and adds nothing else.
 */
package com.brarelio.ai.xjenglish.app

class IeltsExamException(message : String) : Exception(message)
