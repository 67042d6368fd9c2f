package com.hpplay.util;
