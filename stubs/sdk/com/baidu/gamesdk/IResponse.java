// Stand-in for the sign-in and billing SDK's answer callback (no registry serves that SDK).
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
