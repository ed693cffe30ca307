package com.jalvaza.androidDrs.ACCore;

parcelable SSInfo;
