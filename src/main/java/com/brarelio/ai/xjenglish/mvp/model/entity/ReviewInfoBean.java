/*
 * Package-private class with no fields or methods, so it carries no data.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

class ReviewInfoBean {
}
