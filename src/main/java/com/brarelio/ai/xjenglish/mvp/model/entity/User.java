package com.brarelio.ai.xjenglish.mvp.model.entity;

/**
 * An item of the bare JSON list that UserService.getUsers answers. Nothing reads its fields.
 */
public class User {
}
