package com.jalvaza.androidDrs.ACCore;

parcelable CommanderInfo;
