/*
 * JHException subclass that only forwards its message to the superclass.
 */
package com.brarelio.ai.xjenglish.app

class IeltsException(message: String) : JHException(message)
