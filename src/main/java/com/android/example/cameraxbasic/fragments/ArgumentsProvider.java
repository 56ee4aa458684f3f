package com.android.example.cameraxbasic.fragments;

import android.os.Bundle;

import androidx.camera.core.d3_2;
import androidx.fragment.app.Fragment;

import functions.ValueSupplier;

import runtime.Lambda;

public final class ArgumentsProvider extends Lambda implements ValueSupplier {
    public final Fragment $fragment;

    @Override
    public final Object invoke() {
        Fragment fragment = this.$fragment;
        Bundle arguments = fragment.i;
        if (arguments != null) {
            return arguments;
        } else {
            throw new IllegalStateException(d3_2.j("Fragment ", fragment, " has null arguments"));
        }
    }

    public ArgumentsProvider(Fragment fragment) {
        super(0);
        this.$fragment = fragment;
    }
}
